#!/bin/sh
# Unpacks each AAR into target/aar, its classes into target/classes, and runs Debian's aapt over the app's and the
# AARs' resources: R.java for the app and each AAR package, and target/resources.ap_ for Robolectric.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && unzip -qo ../$(basename $a))
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../aar/$(basename $d)/classes.jar)
done
pkgs=$(for m in $T/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $m; done | paste -sd: -)
res=$(for r in $T/aar/*/res; do [ -d $r ] && printf -- '-S %s ' $r; done)
aapt package -f -m --auto-add-overlay --extra-packages $pkgs -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes
for a in $T/test-aar/*.aar; do
  [ -f $a ] && unzip -qo -p $a classes.jar > $T/test-aar/classes.tmp.jar && (cd $T/test-classes && unzip -qo ../test-aar/classes.tmp.jar)
done
