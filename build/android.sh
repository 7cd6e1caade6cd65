#!/usr/bin/env bash
# The Android part of the build, run by Maven (pom.xml) before it compiles. Maven has copied each
# AAR to target/aars/; Maven puts no AAR on a class path, so this:
#  - unpacks each AAR's classes.jar (and libs/*.jar) into target/classes, which javac and the tests
#    see;
#  - lets Debian's aapt link src/main/res with every AAR's res, generating R for the app's package
#    and for each AAR's package, and writing the compiled resources that Robolectric loads;
#  - fills the manifest's ${onesignal_app_id} placeholder (Maven's onesignal.app.id) into
#    target/AndroidManifest.xml;
#  - writes com/android/tools/test_config.properties, where Robolectric finds those resources.
set -euo pipefail
target=$(cd "$1" && pwd)
onesignal_app_id=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

resources=(-S "$base/src/main/res")
packages=()
for file in "$aars"/*.aar; do
    aar=${file%.aar}/
    rm -rf "$aar" && unzip -qqo "$file" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$aar" 2>/dev/null || [ -f "$aar"AndroidManifest.xml ]
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        resources+=(-S "$aar"res)
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
    fi
done

sed "s/\${onesignal_app_id}/$onesignal_app_id/" "$base/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$target/AndroidManifest.xml" "${resources[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

mkdir -p "$target/assets"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$target/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.belvovan.library
EOF
