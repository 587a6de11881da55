#!/usr/bin/env bash
# Compiles the whole tree (src/main/java, listed in build/sources.txt or not, with stubs/java and the
# generated R classes) with javac and prints each file's remaining compile errors.
# Kotlin files are not compiled here; the Maven build compiles the listed ones.
# Usage: tools/compile-all.sh [path-prefix-filter]   (run `mvn -q generate-sources` once before)
set -u
cd "$(dirname "$0")/.."
out=target/compile-all
[ -f target/classpath.txt ] || mvn -B -q generate-sources >/dev/null
rm -rf "$out"; mkdir -p "$out/classes"
find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null > "$out/files.txt"
lombok=$(tr ':' '\n' < target/classpath.txt | grep '/lombok-' | head -1)
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:full -processorpath "$lombok" -cp "$(cat target/classpath.txt)" \
  -d "$out/classes" @"$out/files.txt" > "$out/errors.txt" 2>&1
python3 - "$out/errors.txt" "${1:-}" <<'PY'
import re, sys, collections
errs = collections.OrderedDict()
cur = None
for line in open(sys.argv[1], encoding='utf-8', errors='replace'):
    m = re.match(r'^(\S+\.java):(\d+): error: (.*)', line)
    if m:
        cur = m.group(1); errs.setdefault(cur, []).append(m.group(2) + ': ' + m.group(3))
    elif cur and line.startswith('  symbol:'):
        errs[cur][-1] += ' [' + line.strip()[len('symbol:'):].strip() + ']'
flt = sys.argv[2]
total = 0
for f, es in errs.items():
    if flt and flt not in f: continue
    total += len(es)
    print(f'== {f} ({len(es)})')
    for e in es: print('   ' + e)
print(f'{total} errors in {sum(1 for f in errs if not flt or flt in f)} files')
PY
