#!/usr/bin/env bash
# Unpacks each AAR's classes.jar onto the class path (target/classes) and runs aapt once over
# src/main/res and every AAR's res/, giving R for the app's packages and for each AAR package.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes $out/generated-sources/r
res=(-S src/main/res)
pkgs=com.daltedex.module_pixelpaint:com.game.matrix_pixelmoney:com.daltedex.ads.naga:com.daltedex.dialer.base.baseutil:com.daltedex.dialer.commercial:com.daltedex.metis:com.daltedex.module_ots
for file in $out/aar/*.aar; do
  dir=${file%.aar}
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d $out/classes || [ $? -eq 1 ]; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $out/generated-sources/r -F $out/resources.apk
