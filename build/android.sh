#!/usr/bin/env bash
# Build step, run by Maven in generate-sources after maven-dependency-plugin has copied the
# support library's AARs to target/aars. It unpacks each AAR, puts its classes.jar into
# target/classes (so they are on the compile and test class path), and makes R with Debian's aapt
# from src/main/res and the AARs' res/, with an R class for each library that has resources.
# It also writes the resource apk that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
mkdir -p target/classes target/generated-sources/r

res=(-S src/main/res)
pkgs=()
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$top/$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && jar xf "$top/$dir/classes.jar")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$dir/AndroidManifest.xml")")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J target/generated-sources/r \
    -F target/resources.ap_
