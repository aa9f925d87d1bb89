package com.norlabex.cat.dog.player.model;

/**
 * A series entry. Callers only cast to it, so it has no members.
 */
public class Series {
}
