#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and runs aapt
# over the app's and the AARs' resources, which makes R (also in the packages the files import R from).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar"
res_args=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && res_args+=(-A "$base/src/main/assets")
packages=app:app.res:remote
unpack() { # $1 aar file, $2 classes folder
  local name dir
  name=$(basename "$1" .aar); dir="$target/aar/$name"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
}
for aar in "$target"/aar-files/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar-test-files/*.aar; do
  [ -f "$target/aar-files/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
