#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, compiles the resources with Debian's aapt into R.java and a
# resource package, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/exploded" "$out/classes" "$out/generated-sources/r" "$out/test-config/com/android/tools"
res_args=()
packages=()
for aar in "$out"/aar/*.aar; do
    dir="$out/exploded/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        # aapt v1 knows no <id> tag
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} + 2>/dev/null || true
    fi
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$out/classes" 2>/dev/null || true
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" -I "$framework" -J "$out/generated-sources/r" \
    --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.oblevik.painting
PROPS
