#!/bin/bash
# Compiles src/main/res with the unpacked AARs' res into an APK for Robolectric and R.java for every package.
set -e
t=target; rm -rf $t/aar $t/aar-classes; mkdir -p $t/classes
for f in $t/aar-files/*.aar; do n=$(basename $f .aar); mkdir -p $t/aar/$n; (cd $t/aar/$n && jar xf ../../aar-files/$n.aar); [ -f $t/aar/$n/classes.jar ] && (cd $t/classes && jar xf ../aar/$n/classes.jar); done
rm -rf $t/aar-res $t/generated-sources/r $t/merged-assets; mkdir -p $t/aar-res $t/generated-sources/r $t/test-classes/com/android/tools $t/merged-assets
S=""; P=""
for d in $t/aar/*/; do
  [ -d $d/assets ] && cp -r $d/assets/. $t/merged-assets/
  [ -d $d/res ] || continue
  n=$(basename $d); cp -r $d/res $t/aar-res/$n
  S="$S -S $t/aar-res/$n"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
[ -d src/main/assets ] && cp -r src/main/assets/. $t/merged-assets/
find $t/aar-res -maxdepth 2 -type d | grep -E -- "-v3[0-9]$" | xargs -r rm -rf
find $t/aar-res -name "*.xml" | xargs perl -0pi -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#<macro [^>]*>.*?</macro>##gs; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g; s#"\@id/#"\@+id/#g; s#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="$1" type="dimen">$2</item>#g; s#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g'
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S -A $t/merged-assets --auto-add-overlay --extra-packages ${P#:}:app:res:app.resources -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=pl.selvario.tez.vipparker\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" "$PWD/$t/merged-assets" > $t/test-classes/com/android/tools/test_config.properties
