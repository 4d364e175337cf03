#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes (androidx.test's
# to target/test-classes), and their res/ is linked with the app's own by aapt into R and target/app.apk.
set -e
cd target
rm -rf aar && mkdir -p aar classes test-classes generated-sources/r
res="-S ../src/main/res"; pkgs=""
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar); mkdir -p "$d"; (cd "$d" && jar xf "../../$a")
  case "$a" in aars/monitor-*|aars/espresso-*) out=test-classes;; *) out=classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then (cd $out && jar xf "../$j"); fi; done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "${pkgs#:}" -F app.apk
