#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the support library's AARs into target/classes,
# makes the SQLCipher asset LearnChinese from src/main/sql, and runs aapt once for R and the
# resource apk that Robolectric reads.
set -euo pipefail
out=target
rm -rf "$out/aar" "$out/assets" && mkdir -p "$out/aar" "$out/assets" "$out/classes" "$out/generated-sources/r"
res=() packages=()
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*'; done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# Keyed with the passphrase that DBHelper opens it with.
{ echo "PRAGMA key = 'LearnChinese';"; cat src/main/sql/LearnChinese.sql; } | sqlcipher "$out/assets/LearnChinese"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -A "$out/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/app.ap_"
