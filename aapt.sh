#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks every AAR that Maven resolved, putting its classes on the
# class path, then runs aapt for R of the app and of each library, and for the resource APK and
# test_config.properties that Robolectric loads. $1 is the build directory.
set -eu
cd "$(dirname "$0")"
target=$1
res=() packages=()
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes/com/android/tools"
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    dir=$target/aar/$(basename "$aar" .aar)
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd :)" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
[ -f "$target/resources.ap_" ]
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" com.prirara.video.videomaker \
    > "$target/classes/com/android/tools/test_config.properties"
