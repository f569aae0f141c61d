#!/usr/bin/env python3
"""Rewrites copies of AAR res/ folders so that Debian's aapt (v1) can compile them.

usage: filter-res.py <framework.apk> <dir-of-res-dirs> [<report-file>]

What aapt v1 lacks, and what this does about it (each change is counted in target/filter-res.txt):
  1. <macro> (aapt2 only): expanded in place (@macro/x -> its value), then the <macro> elements removed.
  2. <id name="x"/> shorthand (aapt2 only): rewritten to <item type="id" name="x"/>.
  3. <attr name="android:x" format="..."/> inside <declare-styleable>: aapt v1 takes the format as a
     second definition of the framework attr; the format is dropped (the framework defines it).
  4. <dimen name="x">30%</dimen> (a fraction): rewritten to <item name="x" type="dimen" format="fraction">.
  5. @id/x references in layouts and other XML files: rewritten to @+id/x (aapt v1 wants an id
     declared before it is referenced in the same file; aapt2 does not).
  6. Resource folders qualified -v<N> with N above the -I framework's API level: removed (they only
     override the base folders on newer platforms).
  7. References to framework resources the -I framework lacks (android:attr/lStar with API 29 ...):
     <item name="android:x"> removed, android:x="..." XML attributes removed, and <attr name="android:x"/>
     in a styleable replaced by a placeholder app attr fwMissing_x that nothing sets; the pairs go to
     <report>.missing-styleables and tools/aapt.sh adds the field that library bytecode reads
     (e.g. R.styleable.ColorStateListItem_android_lStar) as an alias of the placeholder's index, so
     TypedArray.hasValue() on it is false, as on a platform without that attr.
  8. An attr that two libraries define with different formats: every definition gets the union.
"""
import os, re, subprocess, sys
from collections import Counter

fw, root = sys.argv[1], sys.argv[2]
report = sys.argv[3] if len(sys.argv) > 3 else None
dump = subprocess.run(['aapt', 'dump', 'resources', fw], capture_output=True, text=True).stdout
known = set(re.findall(r'spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+)', dump))
m = re.search(r"(?:sdkVersion|platformBuildVersionCode)[:=]'(\d+)'", subprocess.run(['aapt', 'dump', 'badging', fw], capture_output=True, text=True).stdout)
fw_api = int(m.group(1)) if m else 29
stats = Counter(); missing_styleables = set(); placeholders = set()

def fw_has(typ, name): return f'{typ}/{name}' in known

# 6. drop -vNN folders above the framework level
for lib in sorted(os.listdir(root)):
    for d in os.listdir(os.path.join(root, lib)):
        v = re.search(r'-v(\d+)$', d)
        if v and int(v.group(1)) > fw_api:
            subprocess.run(['rm', '-rf', os.path.join(root, lib, d)]); stats[f'dropped folder -v{v.group(1)}'] += 1

files = [os.path.join(dp, f) for dp, _, fs in os.walk(root) for f in fs if f.endswith('.xml')]
# 8. an attr that two libraries define with different formats (e.g. cursorColor: "color" in material,
#    "reference|color" in pinview): aapt2 merges them, aapt v1 stops; give every definition the union
ATTR = re.compile(r'<attr (?:name="(?P<n>[A-Za-z0-9_]+)" format="(?P<f>[^"]+)"|format="(?P<f2>[^"]+)" name="(?P<n2>[A-Za-z0-9_]+)")\s*/>')
def nf(mm): return mm.group('n') or mm.group('n2'), mm.group('f') or mm.group('f2')
formats = {}
for f in files:
    if '/values' in f:
        for mm in ATTR.finditer(open(f, encoding='utf-8').read()):
            name, fmt = nf(mm)
            formats.setdefault(name, set()).update(fmt.split('|'))
for f in files:
    if '/values' in f:
        s0 = open(f, encoding='utf-8').read()
        def unify(mm):
            name, fmt = nf(mm)
            u = '|'.join(sorted(formats[name]))
            if u == '|'.join(sorted(fmt.split('|'))): return mm.group(0)
            stats['attr formats unified across libraries'] += 1
            return f'<attr name="{name}" format="{u}"/>'
        s1 = ATTR.sub(unify, s0)
        if s1 != s0: open(f, 'w', encoding='utf-8').write(s1)
# 1. collect macros
macros = {}
for f in files:
    if '/values' in f:
        for name, val in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = val.strip()
def expand(v, depth=0):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda mm: expand(macros[mm.group(1)], depth + 1), v) if depth < 10 else v

REF = re.compile(r'(?:@|\?)android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)')
def unknown_ref(text):
    for typ, name in REF.findall(text):
        typ = typ or 'attr'
        if not fw_has(typ, name): return f'{typ}/{name}'
    return None

for f in files:
    s = open(f, encoding='utf-8').read(); o = s
    if macros and '@macro/' in s:
        s = re.sub(r'@macro/[A-Za-z0-9_.]+', lambda mm: expand(mm.group(0)), s); stats['macro refs expanded'] += o.count('@macro/')
    if '/values' in f.split(root, 1)[1]:
        n = len(re.findall(r'<macro ', s))
        if n: s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s); stats['macros removed'] += n
        # 4. <dimen>30%</dimen>: aapt v1 refuses fractions in <dimen>; same value as a typed <item>
        s, n = re.subn(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s); stats['fraction <dimen> rewritten'] += n
        s, n = re.subn(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s); stats['<id> rewritten'] += n
        s, n = re.subn(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s); stats['<id> rewritten'] += n
        # 3. + 7. inside declare-styleable
        def styleable(mm):
            head, body = mm.group(1), mm.group(2)
            sname = re.search(r'name="([^"]+)"', head).group(1)
            def fix_attr(am):
                a = am.group(0); nm = re.search(r'name="android:([^"]+)"', a)
                if not nm: return a
                if not fw_has('attr', nm.group(1)):
                    # keep the styleable's shape: an app attr that nothing sets stands in for the framework
                    # attr; aapt.sh then adds the field name that library bytecode reads as an alias of it
                    stats['styleable android attrs replaced by placeholder'] += 1
                    missing_styleables.add(f'{sname} {nm.group(1)}')
                    fmt = '' if nm.group(1) in placeholders else ' format="reference|string|color|dimension|boolean|integer|float|fraction"'
                    placeholders.add(nm.group(1))
                    return f'<attr name="fwMissing_{nm.group(1)}"{fmt}/>'
                if 'format=' in a:
                    stats['styleable android attr format dropped'] += 1
                    return f'<attr name="android:{nm.group(1)}"/>'
                return a
            body = re.sub(r'<attr\b[^>]*?/>', fix_attr, body)
            return head + body + '</declare-styleable>'
        s = re.sub(r'(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>', styleable, s, flags=re.S)
        # 7. style items naming or pointing at unknown framework resources
        def item(mm):
            a = mm.group(0); nm = re.search(r'name="android:([^"]+)"', mm.group(1))
            if nm and not fw_has('attr', nm.group(1)): stats['items with unknown android: name removed'] += 1; return ''
            if unknown_ref(mm.group(2)): stats['items with unknown @android: value removed'] += 1; return ''
            return a
        s = re.sub(r'<item\b([^>]*?)(?<!/)>(.*?)</item>', item, s, flags=re.S)
    else:
        # 7. XML attributes in layouts, drawables, colors ...
        def xattr(mm):
            if not fw_has('attr', mm.group(1)) or unknown_ref(mm.group(2)):
                stats['android:x="..." attributes removed'] += 1; return ''
            return mm.group(0)
        s = re.sub(r'\s+android:([A-Za-z0-9_]+)="([^"]*)"', xattr, s)
        # 5. aapt v1 wants ids declared (@+id) before an @id reference; aapt2 does not
        s, n = re.subn(r'="@id/', '="@+id/', s); stats['@id/ -> @+id/ in XML files'] += n
        s2 = re.sub(r'\s+[a-zA-Z]+:[A-Za-z0-9_]+="[^"]*"', lambda mm: '' if unknown_ref(mm.group(0)) else mm.group(0), s)
        if s2 != s: stats['app attributes with unknown @android: value removed'] += 1; s = s2
    if s != o: open(f, 'w', encoding='utf-8').write(s)

stats = {k: v for k, v in sorted(stats.items()) if v}
lines = [f'framework API {fw_api}'] + [f'{v:6d}  {k}' for k, v in stats.items()]
print(f'filter-res (framework API {fw_api}): ' + '; '.join(f'{k}: {v}' for k, v in stats.items()))
if report:
    open(report, 'w').write('\n'.join(lines) + '\n')
    open(report + '.missing-styleables', 'w').write('\n'.join(sorted(missing_styleables)) + ('\n' if missing_styleables else ''))
