#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project folder.
# In:  target/aars/*.aar (dependency:copy-dependencies), src/main/res, src/main/assets, the committed R.java.
# Out: AAR classes in target/classes, R sources in target/generated-sources/aapt, target/app.ap_ for Robolectric.
set -euo pipefail
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2          # from Debian's package "aapt"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk  # from Debian's package "android-framework-res"
T=target; GEN=$T/generated-sources/aapt; APP_R=src/main/java/com/hy/syma/R.java
rm -rf "$GEN"; mkdir -p "$T/aar" "$T/flat" "$GEN" "$T/classes"
OVERLAYS=(); PKGS=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  unzip -q -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi; done
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  [ -d "$d/res" ] || continue
  [ "$T/flat/$n.zip" -nt "$f" ] || "$AAPT2" compile --dir "$d/res" -o "$T/flat/$n.zip"
  OVERLAYS+=(-R "$T/flat/$n.zip")
done
rm -f "$T/flat/app.zip"; "$AAPT2" compile --dir src/main/res -o "$T/flat/app.zip"
# Fixed ids: every int constant of the committed R.java becomes a stable id (styleable is derived, skipped).
perl -ne 'if (/class (\w+)\s*\{/) { $c = $1 } elsif ($c ne "styleable" && /int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/) {
    my ($n, $v) = ($1, $2); printf "com.hy.syma:%s/%s = 0x%08x\n", $c, $n, $v =~ /^0x/ ? hex $v : $v }' "$APP_R" > "$T/stable-ids.txt"
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
"$AAPT2" link -o "$T/app.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${OVERLAYS[@]}" -R "$T/flat/app.zip" "${ASSETS[@]}" \
  --stable-ids "$T/stable-ids.txt" --java "$GEN" --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
# R classes are compiled here: the committed src/main/java/com/hy/syma/R.java (the source of the
# stable ids) has the same path as aapt's R, so the compiler plugin excludes it by that path.
find "$GEN" -name '*.java' > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" @"$T/r-sources.txt"
