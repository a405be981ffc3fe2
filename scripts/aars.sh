#!/bin/bash
# Unpacks the support library AARs copied by maven-dependency-plugin into the class folders
# and runs aapt over the app's resources and the AARs' res/ to make R and the resource apk.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
unpack() { # $1 aar folder, $2 class folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    # the test scope repeats the main AARs: only its own (androidx.test) go to test-classes
    if [ "$2" != "$target/classes" ] && [ -e "$target/aar/main/$(basename "$aar")" ]; then continue; fi
    dir="$target/aar/x/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
    rm -rf "$2/META-INF"
    if [ -d "$dir/res" ] && [ "$2" = "$target/classes" ]; then res_args+=(-S "$dir/res"); fi
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat:android.support.transition:com.zendesk.sdk
