#!/usr/bin/env bash
# Run by Maven at generate-sources (exec-maven-plugin). Puts each AAR's classes into target/classes and links
# the app's and the AARs' resources with Debian's aapt2 into target/aapt/resources.ap_, keeping the ids of
# the committed R.java; R classes for the AARs' packages go to target/generated-sources/aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/aapt" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/aapt" "$T/classes" "$T/generated-sources/aapt"

libs=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$T/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$T/aapt/$name.zip"
        libs+=(-R "$T/aapt/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# One line per resource of the committed R.java: com.seldaria.keepwarm:layout/activity_main = 0x7f0b0021
awk '/static final class/ { type = $5 }
     type != "styleable" && /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
         v = $6; sub(";", "", v); printf "com.seldaria.keepwarm:%s/%s = 0x%08x\n", type, $4, v }' \
    src/main/java/com/seldaria/keepwarm/R.java > "$T/aapt/ids.txt"

aapt2 compile --dir src/main/res -o "$T/aapt/app.zip"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --stable-ids "$T/aapt/ids.txt" \
    --auto-add-overlay --non-final-ids "${libs[@]}" -R "$T/aapt/app.zip" \
    --java "$T/generated-sources/aapt" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -o "$T/aapt/resources.ap_"
# The committed R.java is the one compiled.
rm "$T/generated-sources/aapt/com/seldaria/keepwarm/R.java"
