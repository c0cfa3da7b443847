#!/usr/bin/env bash
# Unpacks every AAR copied to $1/aars: classes.jar into $1/classes (the module's jar), the rest into
# $1/aar/<name>, with the text fixes Debian's aapt v1 needs in the library resources. Lists the resource
# folders and manifest packages for the app's resource step (tools/aapt.sh).
set -euo pipefail
target=$1
rm -rf "$target/aar"; mkdir -p "$target/aar" "$target/classes"
: > "$target/aar-res-dirs.txt"; : > "$target/aar-packages.txt"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    tmp="$dir/classes"; unzip -q -o "$dir/classes.jar" -d "$tmp"
    # kotlinc reads every META-INF/*.kotlin_module: keep each library's under its own name
    for m in "$tmp"/META-INF/*.kotlin_module; do [ -e "$m" ] && mv "$m" "$tmp/META-INF/$name.kotlin_module"; done
    cp -r "$tmp"/. "$target/classes/"; rm -rf "$tmp"
  fi
  grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2 >> "$target/aar-packages.txt"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
      -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="\([^"]*\)">\([0-9]*\.[0-9]*\)</dimen>#<item name="\1" format="float" type="dimen">\2</item>#g' \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    echo "$dir/res" >> "$target/aar-res-dirs.txt"
  fi
done
