#!/usr/bin/env bash
# Lists the source files (relative to src/main/java) that StudioApplication, SplashActivity and BelsatroSdk reach
# through javac's source path, plus the Kotlin files they import and the Java files those import: the files the
# start chain needs in the build.
# usage: BUILD_DIR=/tmp/b-x tools/chain-files.sh   (after `mvn -Dbuild.dir=/tmp/b-x generate-sources`)
cd "$(dirname "$0")/.."
bd=${BUILD_DIR:?set BUILD_DIR}
roots=$(cat tools/chain-roots.txt)   # the start chain's roots, shared with closure-check.sh
kts=""
for round in 1 2 3; do
  javac -verbose -nowarn -encoding UTF-8 -proc:none -implicit:none -XDshould-stop.ifError=FLOW \
    -sourcepath src/main/java:stubs/java:$bd/generated-sources/r -cp "$(cat $bd/classpath.txt)" -d $bd/chain-out \
    $(for r in $roots; do echo src/main/java/$r; done) 2>&1 \
    | grep -oE '^\[(loading|parsing started SimpleFileObject\[)[^]]*src/main/java/[^] ]+\.java' | sed 's#.*src/main/java/##' | sort -u > $bd/chain-java.txt
  # Kotlin files imported (or used from the same package) by the chain, and the Java files they import
  new=$(cd src/main/java && for f in $(cat $bd/chain-java.txt); do
      grep -hoE '^import [a-zA-Z0-9_.]+;' "$f" | sed 's/import //; s/;//; s#\.#/#g; s/$/.kt/'; done | sort -u | while read k; do [ -f "$k" ] && echo "$k"; done)
  kts=$(printf '%s\n%s\n' "$kts" "$new" | grep . | sort -u)
  extra=$(cd src/main/java && for k in $kts; do grep -hoE '^import [a-zA-Z0-9_.]+' "$k" | sed 's/import //; s#\.#/#g; s/$/.java/'
      for j in $(dirname "$k")/*.java; do grep -qw "$(basename "$j" .java)" "$k" && echo "$j"; done; done | sort -u | while read j; do [ -f "$j" ] && echo "$j"; done)
  roots=$(printf '%s\n%s\n' "$roots" "$extra" | grep . | sort -u | tr '\n' ' ')
done
cat $bd/chain-java.txt; printf '%s\n' $kts
