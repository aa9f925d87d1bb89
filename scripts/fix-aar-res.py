#!/usr/bin/env python3
"""Makes the unpacked AARs' values readable by Debian's aapt (API 29), in place.

Usage: fix-aar-res.py AAR_DIR...  (each an unpacked AAR with res/ and AndroidManifest.xml)
- drops format="..." from <attr name="android:..."> and a repeated attr inside one styleable;
- rewrites <id name=...> as <item type="id" name=...>; drops <attr name="android:lStar"/>;
- the old support libraries (android.support.*, and the two libraries built on them) declare many
  attrs that androidx declares again with another format: there the androidx declaration stands.
"""
import os, re, sys
import xml.etree.ElementTree as ET

OLD = re.compile(r'^(android\.support\.|me\.zhanghai\.|com\.afollestad\.)')

def package(d):
    with open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)

def values_files(d):
    for root, _, files in os.walk(os.path.join(d, 'res')):
        if os.path.basename(root).startswith('values'):
            for name in files:
                if name.endswith('.xml'):
                    yield os.path.join(root, name)

def declared(path):
    """Names of attrs that a file declares with a format or enum/flag values."""
    names = set()
    for attr in ET.parse(path).getroot().iter('attr'):
        if attr.get('format') or len(attr):
            names.add(attr.get('name'))
    return names

def fix(path, taken):
    tree = ET.parse(path)
    root = tree.getroot()
    for parent in list(root.iter()):
        seen = set()
        for child in list(parent):
            if child.tag == 'id':
                child.tag = 'item'
                child.attrib = {'type': 'id', 'name': child.get('name')}
            if child.tag != 'attr':
                continue
            name = child.get('name')
            if name == 'android:lStar' or name in seen:
                parent.remove(child)
                continue
            seen.add(name)
            if name.startswith('android:'):
                child.attrib.pop('format', None)
            elif name in taken:
                if parent is root:
                    parent.remove(child)
                else:
                    child.attrib = {'name': name}
                    for sub in list(child):
                        child.remove(sub)
    tree.write(path, encoding='utf-8', xml_declaration=True)

def main(dirs):
    dirs = [d for d in dirs if os.path.isdir(os.path.join(d, 'res'))]
    new = set()
    for d in dirs:
        if not OLD.match(package(d)):
            for path in values_files(d):
                new |= declared(path)
    for d in dirs:
        taken = new if OLD.match(package(d)) else set()
        for path in values_files(d):
            fix(path, taken)

if __name__ == '__main__':
    main(sys.argv[1:])
