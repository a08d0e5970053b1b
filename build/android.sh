#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied into
# target/aar (their classes onto the class path) and makes R and the resource package with
# Debian's aapt, then tells Robolectric where the manifest and resources are.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
RES=(-S src/main/res)
PACKAGES=cat.playful.sounds
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
for scope in main test; do
	classes=$T/classes
	[ $scope = test ] && classes=$T/test-classes
	for aar in "$T"/aar/$scope/*.aar; do
		[ -e "$aar" ] || continue
		dir=${aar%.aar}
		rm -rf "$dir"
		unzip -q -o "$aar" -d "$dir"
		[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
		if [ $scope = main ] && [ -d "$dir/res" ]; then
			# This aapt knows no API 30+ attributes and rejects the <id/> tag
			rm -rf "$dir"/res/*-v3[0-9]
			find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
			RES+=(-S "$dir/res")
			PACKAGES+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
		fi
	done
done
aapt package -m -f --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PACKAGES" \
	-J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=cat.ereza.sounds.nasty
PROPS
