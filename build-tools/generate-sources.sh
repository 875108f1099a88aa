#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml):
# unzips each AAR's classes.jar onto the class path, compiles src/main/proto with protoc,
# and makes R.java and target/resources.ap_ with aapt.
set -e
gen=$1
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
unjar() {
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    unzip -p "$a" classes.jar > target/aar-classes.jar
    unzip -o -q target/aar-classes.jar -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
  done
  rm -f target/aar-classes.jar
}
unjar target/aars/main target/classes
unjar target/aars/test target/test-classes
mkdir -p "$gen"
shopt -s nullglob
protos=(src/main/proto/*.proto)
if [ ${#protos[@]} -gt 0 ]; then
  protoc -Isrc/main/proto --java_out="$gen" "${protos[@]}"
fi
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I "$framework" -F target/resources.ap_
