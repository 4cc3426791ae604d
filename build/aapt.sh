#!/usr/bin/env bash
# Unpacks the support-library AARs (classes onto the class path, res for aapt) and makes R with aapt.
set -euo pipefail
target="$1"; framework="$2"
base=$(pwd)
res_args=(); pkgs=("mobi.melvono.adlibrary")
for scope in compile test; do
  dir="$target/aar/$scope"; [ -d "$dir" ] || continue
  case $scope in compile) out="$target/classes";; test) out="$target/test-classes";; esac
  mkdir -p "$out"
  for aar in "$dir"/*.aar; do
    x="$target/aar-x/$(basename "$aar" .aar)"
    if [ ! -d "$x" ]; then
      mkdir -p "$x"; (cd "$x" && jar xf "$aar")
      [ -f "$x/classes.jar" ] && (cd "$out" && jar xf "$x/classes.jar" && rm -rf META-INF)
    fi
    if [ $scope = compile ]; then
      [ -d "$x/res" ] && res_args+=(-S "$x/res")
      if [ -s "$x/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -A "$base/src/main/assets" -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
