#!/usr/bin/env bash
# Compiles what StudioApplication, SplashActivity and BelsatroSdk reach (javac -sourcepath, bodies checked)
# and prints per file the error count; with a path filter, prints those files' errors.
# usage: BUILD_DIR=/tmp/b-x tools/closure-check.sh [filter]   (BUILD_DIR must have had `mvn ... compile` or generate-sources)
cd "$(dirname "$0")/.."
bd=${BUILD_DIR:?set BUILD_DIR}
out=$bd/closure; rm -rf $out; mkdir -p $out
lombok=$(tr ':' '\n' < $bd/classpath.txt | grep '/lombok-' | head -1)
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -proc:full -processorpath "$lombok" -implicit:class \
  -sourcepath src/main/java:stubs/java:$bd/generated-sources/r -cp "$(cat $bd/classpath.txt):$bd/classes" -d $out/classes \
  $(sed 's#^#src/main/java/#' tools/chain-roots.txt) $(grep -rl '^import lombok' src/main/java) > $out/errors.txt 2>&1
if [ -n "${1:-}" ]; then grep -A3 "^src/main/java/[^:]*$1[^:]*:" $out/errors.txt | head -300; fi
grep -oE '^src/main/java/\S+\.java' $out/errors.txt | sort | uniq -c | sort -rn > $out/files.txt
echo "$(grep -c 'error:' $out/errors.txt) errors in $(wc -l < $out/files.txt) files (list: $out/files.txt)"
