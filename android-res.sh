#!/usr/bin/env bash
# Unpacks the listed AARs into the class path and runs Debian's aapt over src/main/res and every AAR's res/:
# R.java for each package, and the resource APK <build>/resources.ap_.
set -euo pipefail
base=$1; out=$2
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
unpack() {  # <aar> <classes dir>
  dir=$out/aar/$(basename "$1" .aar)
  [ -f "$dir/.done" ] || { rm -rf "$dir"; mkdir -p "$dir"; unzip -qq -o "$1" -d "$dir"; touch "$dir/.done"; }
  mkdir -p "$2"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do if [ -f "$jar" ]; then unzip -qq -u -o "$jar" -d "$2"; fi; done
  rm -f "$2/META-INF/MANIFEST.MF"
}
list() { if [ -s "$1" ]; then { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; fi; }
res_args=(-S "$base/src/main/res")
pkgs=()
while read -r aar; do
  unpack "$aar" "$out/classes"
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res_args+=(-S "$dir/res"); fi
  p=$(pkg_of "$dir/AndroidManifest.xml")
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done < <(list "$out/aar-main.list")
while read -r aar; do unpack "$aar" "$out/test-classes"; done < <(list "$out/aar-test.list")
gen=$out/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$gen" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" -F "$out/resources.ap_"
