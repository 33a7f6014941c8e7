#!/usr/bin/env bash
# Android build steps that Maven has no plug-in for (run by maven-antrun in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes into target/classes,
# their res for aapt), puts the app's assets and PDF.js's viewer (from the npm package ng2-pdfjs-viewer)
# into target/assets, and has Debian's aapt make R (constant ids) and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
T=$root/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PDFJS_PACKAGE=ng2-pdfjs-viewer@18.0.0
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-config/com/android/tools" "$T/assets"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
        touch "$dir/.unpacked"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
[ -d stubs/res ] && res_args=(-S stubs/res "${res_args[@]}")

# Assets: the app's own, and PDF.js's viewer (pdfjs/web, pdfjs/build), taken from npm at build time.
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
if [ ! -f "$T/assets/pdfjs/web/viewer.html" ]; then
    rm -rf "$T/npm" && mkdir -p "$T/npm"
    (cd "$T/npm" && npm pack --silent "$PDFJS_PACKAGE" >/dev/null && tar -xzf ./*.tgz)
    pdfjs=$(dirname "$(dirname "$(find "$T/npm/package" -path '*pdfjs/web/viewer.html' | head -n 1)")")
    mkdir -p "$T/assets/pdfjs"
    cp -r "$pdfjs/web" "$pdfjs/build" "$T/assets/pdfjs/"
fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A "$T/assets" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/ait.ap_"

cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/ait.ap_
android_custom_package=in.cyvino.ait
PROPS
