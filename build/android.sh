#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: takes the AARs in target/aars apart
# (their classes onto the class path, their res/ to aapt) and runs Debian's aapt to make R for the
# app and each AAR, and the resource APK that Robolectric loads. Argument: framework-res.apk.
set -euo pipefail
fw=$1
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  case $d in */monitor-*|*/espresso-*) out=$t/test-classes;; *) out=$t/classes;; esac
  if [ -f "$d/classes.jar" ]; then unzip -qq -o "$d/classes.jar" -d $out; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt rejects <id name="x"/> in values files; it takes the same as an item.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[ ]*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$fw" -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.welroza.elink4
PROPS
