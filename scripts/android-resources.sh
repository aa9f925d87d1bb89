#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars onto the class path (target/classes) and
# generates R for the app and every library with Debian's aapt. Called by the pom in
# generate-sources; argument 1 is the framework-res.apk to link against.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework="${1:-/usr/share/android-framework-res/framework-res.apk}"
app_package=com.norlabex.cat.dog.player
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=()
fresh=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    fresh+=("$dir")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
[ ${#fresh[@]} -eq 0 ] || python3 "$base/scripts/fix-aar-res.py" "$target"/aar/*
# The code imports R from both of these packages.
packages+=(com.ftsol.k.media)
extra=$(IFS=:; echo "${packages[*]}")

stamp="$target/generated-sources/r/.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$stamp" -print -quit)" ]; then
  rm -rf "$target/generated-sources/r"/*
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --custom-package "$app_package" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
  # core 1.6+ declares android:lStar, which API 29 lacks: its styleable index gets an alias.
  find "$target/generated-sources/r" -name R.java -print0 | xargs -0 grep -l 'ColorStateListItem_android_alpha' | while read -r r; do
    grep -q 'ColorStateListItem_android_lStar' "$r" || sed -i -E \
      's/^(\s*)public static( final)? int ColorStateListItem_android_alpha=([^;]*);/&\n\1public static\2 int ColorStateListItem_android_lStar=\3;/' "$r"
  done
  touch "$stamp"
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
PROPS
