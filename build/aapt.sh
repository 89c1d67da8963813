#!/usr/bin/env bash
# Called by Maven (generate-sources): puts the AARs' classes on the class path, makes R with
# Debian's aapt from the app's res and every AAR's res, and tells Robolectric where the
# compiled resources are.   Usage: build/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2
aars=$target/aar; out=$aars/unpacked; gen=$target/generated-sources/r
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(); packages=()
for scope in main test; do
  [ -d "$aars/$scope" ] || continue
  classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
  for aar in "$aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$out/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]   # 11: nothing under META-INF
      unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || [ $? -eq 11 ]   # Kotlin finds top-level functions by these
    done
    [ $scope = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # Debian's aapt (API 29) knows no <id name=".."/> in values, nor android:lStar (API 31).
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
        -e '/<attr name="android:lStar"\s*\/>/d' -e '/<item name="android:lStar">.*<\/item>/d' {} +
      res_args+=(-S "$d/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" ${extra:+--extra-packages "$extra"} -J "$gen" -F "$target/app.ap_"

# androidx.core reads ColorStateListItem_android_lStar, an attribute aapt 29 can't give.
core_r=$gen/androidx/core/R.java
if [ -f "$core_r" ] && ! grep -q 'ColorStateListItem_android_lStar' "$core_r"; then
  v=$(sed -n 's/.*int ColorStateListItem_lStar=\([0-9]*\);.*/\1/p' "$core_r" | head -1)
  sed -i "0,/int ColorStateListItem_lStar=/s//int ColorStateListItem_android_lStar=${v:-0};\n        public static final int ColorStateListItem_lStar=/" "$core_r"
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=jp.cyvilix.android
EOF
