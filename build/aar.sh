#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to target/aar-classes,
# their resources (rewritten for Debian's aapt v1) to target/aar-res. Then aapt links the app's and the
# libraries' resources against framework-res.apk: R.java for the app and every library package, and the
# resource APK and manifest that Robolectric reads (target/test-config/com/android/tools/test_config.properties).
set -euo pipefail
framework=$1
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
rm -rf "$t/aar-classes" "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar-classes" "$t/aar-res" "$t/generated-sources/r" "$t/test-config/com/android/tools"
packages=()
res_args=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  work=$t/aar-res/$name
  mkdir -p "$work"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$work" 2>/dev/null || true
  for jar in "$work"/classes.jar "$work"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$t/aar-classes" 2>/dev/null || true
  done
  rm -rf "$work/classes.jar" "$work/libs"
  if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
    # aapt v1 wants ids declared as items and layouts that create the ids they name.
    find "$work/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
    find "$work/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    # uCrop's layouts name the support library's toolbar; its classes get androidx's (pom.xml).
    find "$work/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#android\.support\.v7\.widget\.Toolbar#androidx.appcompat.widget.Toolbar#g' {} +
    rm -f "$work/res/layout/material_timepicker_dialog.xml"
    res_args+=(-S "$work/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" -I "$framework" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.lorvivia.changer
PROPS
