#!/usr/bin/env bash
# Compiles src/main/res and the libraries' resources with Debian's aapt into R classes (com.zenbetix.lib
# and every library package except com.google.android.gms.maps, whose R the project holds) and the
# resource apk Robolectric reads, then writes Robolectric's test_config.properties.
# Usage: aapt.sh <project dir> <android-libs target dir> <target dir>
set -euo pipefail
base=$1; libs=$2; target=$3
framework=/usr/share/android-framework-res/framework-res.apk
mapfile -t libres < "$libs/aar-res-dirs.txt"
res=("$base/src/main/res" "${libres[@]}")
# aapt v1 wants every @id/x declared before use
mkdir -p "$target/res-ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@id/[A-Za-z0-9_]+' "${res[@]}" | sort -u | sed 's#@id/\(.*\)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > "$target/res-ids/values/aapt_ids.xml"
packages=$(grep -v '^com.google.android.gms.maps$' "$libs/aar-packages.txt" | sort -u | paste -sd: -)
args=(); for d in "${res[@]}"; do args+=(-S "$d"); done
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id -M "$base/src/main/AndroidManifest.xml" \
  "${args[@]}" -S "$target/res-ids" -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$packages" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.zenbetix.lib
PROPS
