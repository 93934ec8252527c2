#!/usr/bin/env bash
# Makes R (app and library packages) and target/resources.ap_ with Debian's aapt,
# and puts every AAR's classes on the class path (target/classes).
set -euo pipefail
out=${1:-target}
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$out"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 rejects the short form <id name="x"/> inside values files.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    touch "$dir/.done"
  fi
  # Library assets (libphonenumber's metadata) go into the resource APK, as an app build merges them.
  [ -d "$dir/assets" ] && mkdir -p "$out/assets" && cp -r "$dir/assets/." "$out/assets/"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=$([ -d "$out/assets" ] && echo "$out/assets" || true)
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" -F "$out/resources.ap_" -J "$out/generated-sources/r" \
  ${assets:+-A "$assets"} \
  ${extra:+--extra-packages "$extra"}
