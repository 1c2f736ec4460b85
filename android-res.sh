#!/usr/bin/env bash
# Run by Maven in generate-sources, after dependency:copy-dependencies has copied every AAR to
# target/aar/<scope>/<groupId>.<artifactId>.aar. It puts each AAR's classes on the class path,
# compiles src/main/res with every AAR's res/ by aapt into R.java files and a resource apk, and
# tells Robolectric where the manifest and that apk are.
# Needs: Debian packages aapt and android-framework-res, unzip.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
P="$(pwd)" T="$(pwd)/target"
FW=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = target/aar/<scope>/<name>.aar, $2 = classes dir
  local d="${1%.aar}"
  rm -rf "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$2"; done
}
main=(compile provided runtime)
for s in "${main[@]}"; do for a in "$T/aar/$s"/*.aar; do unpack "$a" "$T/classes"; done; done
for a in "$T"/aar/test/*.aar; do unpack "$a" "$T/test-classes"; done

res=(-S src/main/res) pkgs=()
for s in "${main[@]}"; do for d in "$T/aar/$s"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done; done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=evrinia.jytec.com.supplierjing
PROPS
