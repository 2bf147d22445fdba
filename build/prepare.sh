#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to $T/aar, puts their classes on the
# class path (target/classes), links the app's and the AARs' resources with Debian's aapt into
# $T/app.ap_ with R classes in $T/generated-sources/r, and writes Robolectric's test config.
set -e
T=$1
EXCLUDED=${2:-build/excluded.txt}
cd "$(dirname "$0")/.."
# the sources in the build: src/main/java less the files still out, listed in build/excluded.txt
rm -rf "$T/src-in"; mkdir -p "$T/src-in"; cp -a src/main/java/. "$T/src-in/"
while IFS= read -r f; do [ -n "$f" ] && rm -f "$T/src-in/$f"; done < "$EXCLUDED"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES_ARGS=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$T/classes" -x 'META-INF/*'; done
    # Debian's aapt is aapt1: it reads <id> tags only as items, and no format on android: attrs
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # and it takes no @id/ before its @+id/ in a layout
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  # Kotlin finds the AARs' top-level functions (viewModelScope, ...) through their .kotlin_module
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
done
# monitor only serves the tests: it is given to surefire, not to the app
rm -rf "$T/classes/androidx/test"

AAR_PACKAGES=$(for m in "$T"/aar-x/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' "$m" | cut -d'"' -f2; done)
PACKAGES=$( (grep -v '^#' build/r-packages.txt; echo "$AAR_PACKAGES") | sort -u | tr '\n' ':' | sed 's/:$//')
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$PACKAGES" > "$T/aapt.log" 2>&1 \
  || { cat "$T/aapt.log"; exit 1; }
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(realpath "$T/app.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.smart.scan
EOF
