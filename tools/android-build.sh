#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that maven-dependency-plugin
# copied into target/aars (main) and target/test-aars (test), puts their classes on the class path,
# and makes R and the resource apk that Robolectric loads with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=()
packages=()
for kind in aars test-aars; do
    out=$t/classes
    [ "$kind" = test-aars ] && out=$t/test-classes
    mkdir -p "$out"
    for aar in "$t/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$t/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # unzip exits 11 on a jar that holds nothing but META-INF
            [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
        done
        if [ "$kind" = aars ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
