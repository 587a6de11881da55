#!/usr/bin/env bash
# Lists the source files (relative to src/main/java) that StudioApplication, SplashActivity and BelsatroSdk reach
# through javac's source path: the files the start chain needs in the build.
# usage: BUILD_DIR=/tmp/b-x tools/chain-files.sh   (after `mvn -Dbuild.dir=/tmp/b-x generate-sources`)
cd "$(dirname "$0")/.."
bd=${BUILD_DIR:?set BUILD_DIR}
javac -verbose -nowarn -encoding UTF-8 -proc:none -implicit:none -XDshould-stop.ifError=FLOW \
  -sourcepath src/main/java:stubs/java:$bd/generated-sources/r -cp "$(cat $bd/classpath.txt)" -d $bd/chain-out \
  src/main/java/belsatro/sdk/core/BelsatroSdk.java src/main/java/com/belsatro/app/StudioApplication.java \
  src/main/java/com/belsatro/studio/splash/SplashActivity.java 2>&1 \
  | grep -oE '^\[(loading|parsing started SimpleFileObject\[)[^]]*src/main/java/[^] ]+\.java' | sed 's#.*src/main/java/##' | sort -u
