#!/usr/bin/env bash
# Unpacks every AAR dependency, puts their classes on the class path and runs aapt over
# src/main/res plus each AAR's res/, writing R for the app and for every library package.
set -euo pipefail
target="$1"; base="$(cd "$target/.." && pwd)"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
resdirs=(); pkgs="cn.garlelia.sview"
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
    [ -d "$dir/assets" ] && mkdir -p "$target/classes/assets" && cp -r "$dir/assets/." "$target/classes/assets/"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
assets=(); [ -d "$target/classes/assets" ] && assets=(-A "$target/classes/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$pkgs"
