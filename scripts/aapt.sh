#!/usr/bin/env bash
# Genera R e target/resources.ap_ con l'aapt di Debian, dalle risorse dell'app e da quelle delle aar.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-res $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=(-S res)
PKG=()
for aar in $T/aar/*.aar; do
	d=$T/aar-res/$(basename "$aar" .aar)
	mkdir -p "$d"
	unzip -qo "$aar" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
	if [ -d "$d/res" ]; then
		grep -rl '<id name=' "$d/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
		S+=(-S "$d/res")
		PKG+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
	fi
done
# le aar delle sole prove (androidx.test) vanno tra le classi di test
for aar in $T/aar-test/*.aar; do
	unzip -p "$aar" classes.jar > $T/aar-test/classes.jar && unzip -qo $T/aar-test/classes.jar -d $T/test-classes -x 'META-INF/*'
done
EXTRA=$(IFS=:; echo "${PKG[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M AndroidManifest.xml -A assets "${S[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
	--extra-packages "$EXTRA"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=it.torbevik.lotto5minuti
PROPS
