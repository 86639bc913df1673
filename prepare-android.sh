#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory.
# 1. Every AAR that maven-dependency-plugin copied into target/aars/<scope>/ is unpacked beside
#    itself, and its classes.jar (and libs/*.jar) extracted into target/classes (compile scope)
#    or target/test-classes (test scope), which are on Maven's class paths.
# 2. aapt links src/main/res with the AARs' res/ folders into target/app.ap_ (with the manifest
#    and src/main/assets), and writes R.java for the app and for each AAR package into
#    target/generated-sources/r.
set -eu
T="$PWD/target"
res= pkgs=
for aar in "$T"/aars/*/*.aar; do
  [ -f "$aar" ] || continue
  dir="${aar%.aar}"
  case "$aar" in */aars/test/*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  if [ ! -f "$dir.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir" "$out"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
    done
    touch "$dir.unpacked"
  fi
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
mkdir -p "$T/generated-sources/r"
assets=; if [ -d src/main/assets ]; then assets="-A src/main/assets"; fi
extra=; if [ -n "$pkgs" ]; then extra="--extra-packages ${pkgs#:}"; fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" $extra -F "$T/app.ap_"
