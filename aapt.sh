#!/bin/bash
# Unpacks the AAR dependencies (their classes into the class folders) and makes R and the resource
# APK from src/main/res and the AARs' res with Debian's aapt; run by Maven at generate-sources.
set -e
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
unpack() { # $1: the file listing the AARs, $2: the folder their classes go to
    for aar in $(tr ':' ' ' < "$1"); do
        d=$T/aar/$(basename "$aar" .aar)
        mkdir -p "$d" && (cd "$d" && jar xf "$aar")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
        done
        if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
        if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
    done
}
unpack "$T/main-aars.txt" "$T/classes"
unpack "$T/test-aars.txt" "$T/test-classes"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.fenririo.maxcinema
EOT
