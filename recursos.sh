#!/bin/bash
# Run by the build (generate-sources): unpacks the AARs Maven copied into $1/aar, puts their classes on the
# class path (compile scope into classes/, test-only ones into test-classes/), then has Debian's aapt make R
# and the resources apk that Robolectric loads.
set -e
T=$(realpath --relative-to=. "$1")
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/tmp" "$T/aarx"
RES=() PAQ=()
for a in "$T"/aar/main/*.aar; do
	d="$T/aarx/$(basename "$a" .aar)"
	[ -d "$d" ] || unzip -q -o "$a" -d "$d"
	for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"; done
	[ -d "$d/res" ] && RES+=(-S "$d/res")
	PAQ+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in "$T"/aar/test/*.aar; do
	[ -f "$T/aar/main/$(basename "$a")" ] && continue
	unzip -p "$a" classes.jar > "$T/tmp/c.jar" && unzip -q -o "$T/tmp/c.jar" -d "$T/test-classes"
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${PAQ[*]}")" \
	-M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.apk"
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=%s/resources.apk\nandroid_custom_package=com.ralsano.tappasvalladolid\n' \
	"$T" > "$T/test-classes/com/android/tools/test_config.properties"
