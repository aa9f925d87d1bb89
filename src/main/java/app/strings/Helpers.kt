/*
 * Small stateless helpers that build strings, write log lines, fill maps, pick a launch intent and
 * read values through platform or library accessors. Builders and buffers that are passed in are
 * changed in place and stay with the caller, so text appended before a call stays in front of what
 * the helper adds. Nullable string arguments are appended or concatenated as the literal text
 * "null" rather than skipped. The functions do not depend on one another, and none needs to be
 * called before another. The file-level suppressions let the code refer to Realm and RecyclerView
 * members that Kotlin would otherwise treat as invisible.
 */
@file:OptIn(ExperimentalUnsignedTypes::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
@file:JvmName("Helpers")

package app.strings

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.util.JsonReader
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.norlabex.cat.dog.player.R
import com.norlabex.cat.dog.player.activity.settings.ParentalControlActivity
import com.norlabex.cat.dog.player.model.Configuration
import com.norlabex.cat.dog.player.model.ExternalAppModel

import es.dmoral.toasty.Toasty

import io.realm.ProxyState
import io.realm.internal.RealmObjectProxy

import java.io.File
import java.io.IOException

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.noImpl

import org.xmlpull.mxp1.MXParser

import com.google.android.exoplayer2.util.Log as ExoLog

/**
 * Returns the builder's whole content, not just the three pieces: a builder holding "a" with "b",
 * "c" and "d" gives "abcd", and the builder keeps that text afterwards.
 */
fun appendThreeToString(builder: StringBuilder, first: String?, second: String?, third: String?): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    return builder.toString()
}

fun appendFourToString(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
    return builder.toString()
}

/**
 * The returned text also includes anything the buffer already held before this call.
 */
fun appendPrintableToString(parser: MXParser, value: Char, buffer: StringBuffer): String {
    buffer.append(parser.printable(value))
    return buffer.toString()
}

/**
 * A null argument puts the four characters "null" into the buffer instead of leaving it empty.
 */
fun newStringBuffer(s: String?): StringBuffer = StringBuffer().append(s)

fun newStringBuilder(s: String?): StringBuilder = StringBuilder().append(s)

/**
 * For example ("w=", 3, "px") builds "w=3px".
 */
fun newStringBuilderStringIntString(first: String?, value: Int, second: String?): StringBuilder =
    StringBuilder().append(first).append(value).append(second)

fun newStringBuilderStringIntStringIntString(first: String?, firstValue: Int, second: String?, secondValue: Int, third: String?): StringBuilder =
    StringBuilder().append(first).append(firstValue).append(second).append(secondValue).append(third)

fun newStringBuilderPair(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

/**
 * Color.parseColor throws IllegalArgumentException for an unrecognised colour string, and because
 * the background is set first, a bad colour also stops the lookup. The lookup returns null when no
 * view with that id is in the parent's hierarchy.
 */
fun applyBackgroundAndFindView(configuration: Configuration, background: View, parent: View, id: Int): View? {
    background.setBackgroundColor(Color.parseColor(configuration.backgroundColor))
    return parent.findViewById<View>(id)
}

fun newStringBuilderTriple(first: String?, second: String?, third: String?): StringBuilder =
    StringBuilder().append(first).append(second).append(third)

/**
 * Assigning to the key replaces any list already stored there, and a LinkedHashMap keeps the key's
 * original insertion position. The caller fills the fresh empty list that is returned.
 */
fun <K, V> putNewListLinked(map: LinkedHashMap<K, in ArrayList<V>>, key: K): ArrayList<V> {
    val list = ArrayList<V>()
    map[key] = list
    return list
}

/**
 * Same replace-and-return rule as the linked variant, for any mutable map.
 */
fun <K, V> putNewList(map: MutableMap<K, in ArrayList<V>>, key: K): ArrayList<V> {
    val list = ArrayList<V>()
    map[key] = list
    return list
}

/**
 * noImpl is typed as Nothing, so this never returns normally and the declared result is never
 * produced.
 */
fun noImplException(): KotlinNothingValueException = noImpl()

/**
 * The capacity only sizes the builder at the start. The logged text is prefix then value, so
 * ("retry ", 2) logs "retry 2".
 */
fun logWarningWithCapacity(capacity: Int, prefix: String?, value: Int, tag: String?) {
    Log.w(tag, StringBuilder(capacity).append(prefix).append(value).toString())
}

/**
 * Each value comes before its key in the parameters. The puts run in order, so if firstKey equals
 * fourthKey, the map ends up holding fourthValue.
 */
fun putFourInts(
    firstValue: Int, map: HashMap<String, Int>,
    firstKey: String, secondValue: Int,
    secondKey: String, thirdValue: Int,
    thirdKey: String, fourthValue: Int,
    fourthKey: String
) {
    map[firstKey] = firstValue
    map[secondKey] = secondValue
    map[thirdKey] = thirdValue
    map[fourthKey] = fourthValue
}

// The marker arguments belong to the inlined finally block and are not used here.
fun cancelConsumedInFinally(startMarker: Int, channel: ReceiveChannel<*>, cause: Throwable?, endMarker: Int) {
    channel.cancelConsumed(cause)
}

fun setDialogSystemUiVisibility(dialog: AlertDialog, flags: Int) {
    // The !! throws NullPointerException when the dialog has no window yet.
    dialog.window!!.decorView.systemUiVisibility = flags
}

/**
 * The message string is looked up through activity, but the toast is shown on context.
 */
fun showParentalWarning(activity: ParentalControlActivity, resId: Int, context: ParentalControlActivity) {
    Toasty.warning(context, activity.getString(resId)).show()
}

fun launchExternalApp(model: ExternalAppModel, manager: PackageManager, activity: Activity) {
    // A TV app may have only a leanback launch entry; with neither entry the user is told.
    val intent = manager.getLaunchIntentForPackage(model.package_name) ?: manager.getLeanbackLaunchIntentForPackage(model.package_name)
    if (intent != null) activity.startActivity(intent)
    else Toasty.error(activity, activity.getString(R.string.store_cannot_open)).show()
}

/**
 * skipValue consumes the pending value, including a whole nested array or object, so the reader is
 * left after it. The exception is returned rather than thrown, so the caller must throw it, and an
 * IOException from skipping propagates instead.
 */
@Throws(IOException::class)
fun skipValueAndCreateException(reader: JsonReader, message: String?): IllegalArgumentException {
    reader.skipValue()
    return IllegalArgumentException(message)
}

fun logExoWarningInt(prefix: String?, value: Int, tag: String?) {
    ExoLog.w(tag, prefix + value)
}

fun logVerboseFragment(prefix: String?, fragment: Fragment?, tag: String?) {
    Log.v(tag, prefix + fragment)
}

fun logExoWarningString(prefix: String?, value: String?, tag: String?) {
    ExoLog.w(tag, prefix + value)
}

fun appendStringCharString(builder: StringBuilder, first: String?, middle: Char, second: String?) {
    builder.append(first)
    builder.append(middle)
    builder.append(second)
}

fun appendFourStrings(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
}

/**
 * An empty field matches only an empty value.
 */
fun textEqualsIgnoreCase(editText: EditText, value: String): Boolean =
    value.equals(editText.text.toString(), ignoreCase = true)

/**
 * Maps a value from one scale onto another: value 5, start 2, scale 10 and offset 1 give (5 - 2) *
 * 10 + 1 = 31.
 */
fun scaleAndOffset(value: Float, start: Float, scale: Float, offset: Float): Float = (value - start) * scale + offset

/**
 * An index outside the text throws before the function is invoked.
 */
fun invokeWithCharAt(text: CharSequence, index: Int, function: (Char) -> Any?): Any? = function(text[index])

/**
 * Int arithmetic wraps on overflow. "a" hashes to 97, so offset 3 and multiplier 2 give 200.
 */
fun hashCodeOffsetScaled(s: String, offset: Int, multiplier: Int): Int = (s.hashCode() + offset) * multiplier

fun invokeWithUByteAt(array: UByteArray, index: Int, function: (UByte) -> Any?): Any? = function(array[index])

fun invokeWithUShortAt(array: UShortArray, index: Int, function: (UShort) -> Any?): Any? = function(array[index])

fun invokeWithUIntAt(array: UIntArray, index: Int, function: (UInt) -> Any?): Any? = function(array[index])

/**
 * Same text as the logging helper above, returned instead of logged.
 */
fun concatWithCapacity(capacity: Int, prefix: String?, value: Int): String =
    StringBuilder(capacity).append(prefix).append(value).toString()

fun invokeWithULongAt(array: ULongArray, index: Int, function: (ULong) -> Any?): Any? = function(array[index])

fun appendExceptionLabel(recyclerView: RecyclerView, builder: StringBuilder): String {
    builder.append(recyclerView.exceptionLabel())
    return builder.toString()
}

/**
 * Reads the name of the table that holds the row behind this proxy state.
 */
fun tableName(state: ProxyState<*>): String = state.`getRow$realm`().table.name

fun realmPath(proxy: RealmObjectProxy): String = proxy.`realmGet$proxyState`().`getRealm$realm`().path

/**
 * A null prefix becomes "null", so (null, 5) gives "null5".
 */
fun concatStringInt(prefix: String?, value: Int): String = prefix + value

fun concatStringIntString(prefix: String?, value: Int, suffix: String?): String = prefix + value + suffix

fun concatStringIntStringInt(prefix: String?, first: Int, middle: String?, second: Int): String = prefix + first + middle + second

fun concatStringLong(prefix: String?, value: Long): String = prefix + value

fun concatStringLongString(prefix: String?, value: Long, suffix: String?): String = prefix + value + suffix

/**
 * The value is reinterpreted as a signed Int and converted back, so the sum wraps modulo 2^32: 0u
 * with delta -1 gives 4294967295u.
 */
fun addToUInt(value: UInt, delta: Int): UInt = (value.toInt() + delta).toUInt()

fun concatUri(prefix: String?, value: Uri?): String = prefix + value

fun concatFragment(prefix: String?, fragment: Fragment?, suffix: String?): String = prefix + fragment + suffix

fun concatFile(prefix: String?, file: File?): String = prefix + file

fun concatObject(prefix: String?, value: Any?): String = prefix + value

/**
 * Gives the same result as concatStrings below, built through a synchronized buffer.
 */
fun concatStringBuffer(first: String?, second: String?): String = StringBuffer().append(first).append(second).toString()

fun concatStrings(first: String?, second: String?): String = first + second

fun concatThreeStringBuffer(first: String?, second: String?, third: String?): String =
    StringBuffer().append(first).append(second).append(third).toString()

fun concatThreeStrings(first: String?, second: String?, third: String?): String = first + second + third

fun appendIntCharToString(builder: StringBuilder, value: Int, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendIntStringToString(builder: StringBuilder, value: Int, suffix: String?): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * A new intent carries no flags, so the result holds exactly the flags given.
 */
fun newIntentWithFlags(action: String?, flags: Int): Intent {
    val intent = Intent(action)
    intent.addFlags(flags)
    return intent
}

fun appendLongStringToString(builder: StringBuilder, value: Long, suffix: String?): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Returns the whole builder content, including anything it held before the two appends.
 */
fun appendTwoToString(builder: StringBuilder, first: String?, second: String?): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}
