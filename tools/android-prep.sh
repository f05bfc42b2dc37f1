#!/usr/bin/env bash
# Android build steps Maven cannot do by itself (no Android SDK, no Gradle).
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# copied the AARs to target/aars/{main,test}.
#   1. unpacks each AAR and puts its classes.jar (+ libs/*.jar) into target/classes
#      (main AARs) or target/test-classes (test-only AARs), so they are on the
#      compile and test class paths;
#   2. aapt (v1) links src/main/res + every AAR's res against Debian's API 29
#      framework-res.apk into target/resources.ap_ and writes R.java for the app
#      package and for every AAR package (same ids) to target/generated-sources/r;
#   3. writes Robolectric's com/android/tools/test_config.properties.
# Usage: android-prep.sh <basedir> <build dir> <app package>
set -euo pipefail
BASE=$1 OUT=$2 PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXPLODED=$OUT/aar-exploded GEN=$OUT/generated-sources/r
mkdir -p "$EXPLODED" "$OUT/classes" "$OUT/test-classes/com/android/tools"
rm -rf "$GEN" && mkdir -p "$GEN"

res_args=(-S "$BASE/src/main/res")
pkgs=()
explode() { # <aar> <class output dir>
  local dest=$EXPLODED/$(basename "$1" .aar)
  if [ ! -d "$dest" ] || [ "$1" -nt "$dest" ]; then
    rm -rf "$dest" && mkdir -p "$dest" && unzip -q -o "$1" -d "$dest"
    # aapt2-only syntax that aapt v1 rejects: <id name="x"/> -> <item type="id" name="x"/>
    [ -d "$dest/res" ] && find "$dest/res" -path '*/values*/*.xml' -exec \
      sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
  fi
  for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  AAR_DIR=$dest
}
shopt -s nullglob
for aar in "$OUT"/aars/main/*.aar; do
  explode "$aar" "$OUT/classes"
  [ -d "$AAR_DIR/res" ] && res_args+=(-S "$AAR_DIR/res")
  # an R class for the AAR's package, unless its R.txt says its code uses no resources
  if [ ! -f "$AAR_DIR/R.txt" ] || [ -s "$AAR_DIR/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$AAR_DIR/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$OUT"/aars/test/*.aar; do
  explode "$aar" "$OUT/test-classes"
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v -x -e "$PKG" -e '' | sort -u | paste -s -d: -)
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOT
