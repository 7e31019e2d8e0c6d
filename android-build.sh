#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AAR libraries that Maven leaves off the class path, puts their classes
# into target/classes (test-only AARs into target/test-classes), links the resources with Debian's aapt into
# target/resources.ap_ with the R classes in target/generated-sources/r, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# Unpacks one AAR (once) and prints its folder.
unpack() {
    local dir="$T/aars/$(basename "$1" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && (cd "$dir" && jar xf "$1")
    fi
    echo "$dir"
}

# Extracts the AAR's classes.jar and libs/*.jar into a class folder.
extract() {
    local j
    for j in "$1"/classes.jar "$1"/libs/*.jar; do
        if [ -f "$j" ]; then
            j=$(realpath "$j")
            (cd "$2" && jar xf "$j")
        fi
    done
    rm -rf "$2/META-INF"
}

res_args=()
packages=com.bridatix.commonlib:com.bridatix.camerautil:com.megvii.livenesslib
IFS=: read -ra main_aars < "$T/aars-main.txt" || true
IFS=: read -ra test_aars < "$T/aars-test.txt" || true
for aar in "${main_aars[@]}"; do
    dir=$(unpack "$aar")
    extract "$dir" "$T/classes"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
for aar in "${test_aars[@]}"; do
    case ":${main_aars[*]}:" in *"$aar"*) continue ;; esac
    extract "$(unpack "$aar")" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" --extra-packages "$packages" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.bridatix.app.ia4person
EOF
