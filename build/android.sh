#!/usr/bin/env bash
# Android steps of the build, run by Maven (pom.xml, antrun "android"):
#  1. each AAR in $TARGET/aars is unpacked; its classes (classes.jar and libs/*.jar) go to $TARGET/classes,
#     so that they are on the compile and test class path;
#  2. Debian's aapt makes R.java for the app's package and for each library package (from src/main/res and
#     each AAR's res), and the resource apk that Robolectric reads (com/android/tools/test_config.properties);
#  3. gcc builds the JNI stand-ins in stubs/native for this machine into $TARGET/native.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$TARGET"
# R.java is made afresh each build, so a library left out of the pom leaves none behind
rm -rf "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/native"

res=(-S src/main/res)
pkgs=(sibs.intra.sw.mbwaysdk)
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d="$T/aar/$(basename "$aar" .aar)"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    # aapt (API 29) reads neither <id> tags nor a format on a framework attribute: say both its way;
    # android:lStar (API 31) it lacks: that line goes (R gets the field below)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' -e '/<attr name="android:lStar"\/>/d' {} + 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done

extra=$(IFS=:; echo "${pkgs[*]}")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
# androidx.core reads android:lStar (API 31), which this framework lacks: its index is the app attribute lStar's
find "$T/generated-sources/r" -name R.java -exec sed -i \
  's/^\( *public static \(final \)\?int \)ColorStateListItem_lStar\( *= *[0-9]*;\)/&\n\1ColorStateListItem_android_lStar\3/' {} +

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=pt.millennium.corpApp
PROPS

jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
