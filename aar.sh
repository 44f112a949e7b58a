#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aars/<scope>.
# Puts each AAR's classes on the class path (compile scope: target/classes, test scope:
# target/test-classes), then runs aapt once over the app's and the libraries' resources: it writes
# R.java for the app and every library package, and target/resources.ap_, which Robolectric loads.
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
cd "$top"
res=(-S src/main/res)
packages=()
for scope in compile test; do
    out=$top/target/classes
    [ "$scope" = test ] && out=$top/target/test-classes
    mkdir -p "$out"
    for aar in target/aars/"$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$top/target/aar/$(basename "$aar" .aar)
        rm -rf "$dir"
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$top/$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && (cd "$out" && jar xf "$jar")
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$extra" -F target/resources.ap_
