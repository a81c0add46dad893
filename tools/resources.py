#!/usr/bin/env python3
"""Packs src/main/res with aapt into target/resources.ap_ so that the table carries the ids of
src/main/java/fenmevia/qiming/R.java, and fails naming every R field that the compiled code uses
and no resource defines.  Usage: resources.py <framework-res.apk>  (run from the project root)."""
import glob, os, re, shutil, subprocess, sys

FRAMEWORK = sys.argv[1]
TARGET = 'target'
R_JAVA = 'src/main/java/fenmevia/qiming/R.java'
AAPT = ['aapt', 'package', '-f', '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res', '-I', FRAMEWORK]


def fields(text):
    """(type, name) -> value of every int field of an R source."""
    out, cls = {}, None
    for line in text.splitlines():
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            cls = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and cls:
            out[(cls, m.group(1))] = int(m.group(2), 0)
    return out


def used():
    """R fields used by the sources, with the first file using each."""
    out = {}
    for root in ('src/main/java', 'stubs'):
        for path in glob.glob(root + '/**/*.java', recursive=True):
            if path == R_JAVA:
                continue
            for t, n in re.findall(r'(?<![\w.])R\.(\w+)\.(\w+)', open(path, encoding='utf-8').read()):
                if t != 'styleable':
                    out.setdefault((t, n), path)
    return out


def main():
    tmp = os.path.join(TARGET, 'aapt-r')
    shutil.rmtree(tmp, ignore_errors=True)
    os.makedirs(tmp)
    subprocess.run(AAPT + ['-m', '-J', tmp], check=True)
    present = fields(open(glob.glob(tmp + '/**/R.java', recursive=True)[0], encoding='utf-8').read())
    wanted = fields(open(R_JAVA, encoding='utf-8').read())
    missing = sorted(k for k in used() if k not in present)
    if missing:
        for (t, n) in missing:
            print('R.%s.%s is used but no resource defines it' % (t, n), file=sys.stderr)
        sys.exit('resources: %d R fields used with no resource' % len(missing))
    values = os.path.join(TARGET, 'res-public', 'values')
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, 'public.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (t, n), v in sorted(wanted.items()):
            if (t, n) in present:
                if t == 'id':
                    out.write('  <item type="id" name="%s"/>\n' % n)
                out.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v))
        out.write('</resources>\n')
    subprocess.run(AAPT + ['-S', os.path.dirname(values), '--auto-add-overlay',
                           '-F', os.path.join(TARGET, 'resources.ap_')], check=True)


if __name__ == '__main__':
    main()
