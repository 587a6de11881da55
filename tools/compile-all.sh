#!/usr/bin/env bash
# Compiles the whole tree (src/main/java, listed in build/sources.txt or not, with stubs/java and the
# generated R classes) with javac and prints each file's remaining compile errors.
# Kotlin files are not compiled here; the Maven build compiles the listed ones.
# Compiled Kotlin comes from the last Maven build in the same build folder (its classes/ is on the classpath).
# Usage: [BUILD_DIR=/tmp/mine] tools/compile-all.sh [path filter]
# (BUILD_DIR defaults to target; `mvn -Dbuild.dir=$BUILD_DIR -q compile` fills it first when needed)
set -u
cd "$(dirname "$0")/.."
bd=${BUILD_DIR:-target}
out=$bd/compile-all
[ -f "$bd/classpath.txt" ] || mvn -B -q -Dbuild.dir="$(realpath -m "$bd")" generate-sources >/dev/null
rm -rf "$out"; mkdir -p "$out/classes"
find src/main/java stubs/java "$bd/generated-sources/r" -name '*.java' 2>/dev/null > "$out/files.txt"
lombok=$(tr ':' '\n' < "$bd/classpath.txt" | grep '/lombok-' | head -1)
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -proc:full -processorpath "$lombok" -cp "$(cat "$bd/classpath.txt"):$bd/classes" \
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
