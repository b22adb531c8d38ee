#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): puts the classes of the unpacked AARs
# on the class path, makes R for the app and every library from all res/ folders with aapt,
# and writes the Robolectric test config that points at the manifest and the resource package.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

res=(-S "$base/src/main/res")
# the stand-ins' own resources, and R for the stand-in packages that use them
[ -d "$base/stubs/res" ] && res+=(-S "$base/stubs/res")
pkgs=(zuo.biao.library com.chad.library com.andview.refreshview com.youth.banner com.bigkoo.alertview)
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
  # the AARs that Robolectric brings (androidx.test) belong to the tests only
  case "${aar##*/}" in
    androidx.test*) unzip -qo "$aar/classes.jar" -d "$target/test-classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? = 11 ]; continue;;
  esac
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? = 11 ]
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res+=(-S "$aar/res"); fi
  if [ -s "$aar/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  ${extra:+--extra-packages "$extra"} $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
# the shipped com.transsion.shopnc.Manifest is the one copy that is built
rm -f "$gen/com/transsion/shopnc/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.transsion.shopnc
PROPS
