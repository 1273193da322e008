#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/, puts their classes in the
# class folders and compiles the resources with Debian's aapt into target/resources.ap_ and R.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
packages=com.raldator.barrage.ui
for aar in $t/aars/*.aar $t/test-aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    out=$t/classes
    if [[ $aar == $t/test-aars/* ]]; then
        if [ -d "$d" ]; then continue; fi
        out=$t/test-classes
    fi
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    if [[ $out == $t/classes && -d $d/res ]]; then
        res+=(-S "$d/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        # The project's own R for this package stays; no second one is generated.
        if [ "$package" != androidx.lifecycle.viewmodel.savedstate ]; then packages+=":$package"; fi
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/resources.ap_ --extra-packages "$packages"
