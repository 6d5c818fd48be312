#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs, makes R and the binary
# resources with aapt, and compiles the JNI stand-in of the key library.
set -euo pipefail
cd "$(dirname "$0")"
T=target
PKG=com.netease.nim.uikit
EXTRA=com.weldania.base
RES_ARGS=()

mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/native
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    EXTRA="$EXTRA:$pkg"
  fi
done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$EXTRA" \
  -F $T/resources.ap_

ABS=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$ABS/$T/resources.ap_
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_custom_package=$PKG
EOF

# JNI stand-in of libbaseKey_constant
if [ -f stubs/jni/baseKey_constant.c ]; then
  JH=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")/include
  gcc -shared -fPIC -O2 -I"$JH" -I"$JH/linux" stubs/jni/baseKey_constant.c -o $T/native/libbaseKey_constant.so
fi
