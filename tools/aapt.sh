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
# aapt2 stores the names in UTF-8 without the zip's UTF-8 flag (bit 11), so Robolectric lists a non-ASCII
# asset (sound/GPS信号弱.mp3) but reads its name as ISO-8859-1 when it opens it: set the flag on those entries.
perl -0777 -i -pe 'my $z = \$_; my ($n, $p) = unpack "x10 v x4 V", substr($$z, rindex($$z, "PK\x05\x06"));
  for my $i (1 .. $n) { my ($l, $x, $c, $o) = unpack "x28 v v v x8 V", substr($$z, $p);
    if (substr($$z, $p + 46, $l) =~ /[\x80-\xff]/) { for my $f ($p + 8, $o + 6) { substr($$z, $f, 2) = pack "v", 0x800 | unpack "v", substr($$z, $f, 2) } }
    $p += 46 + $l + $x + $c }' "$T/app.ap_"
# R classes are compiled here: the committed src/main/java/com/hy/syma/R.java (the source of the
# stable ids) has the same path as aapt's R, so the compiler plugin excludes it by that path.
find "$GEN" -name '*.java' > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" @"$T/r-sources.txt"
