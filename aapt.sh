#!/bin/bash
# Unpacks the support AARs' classes into target/classes and builds R for com.cn87.lottery and the resource package with aapt.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=(); X=()
for a in $T/aars/*.aar; do
  d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*' || [ $? = 11 ])
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S+=(-S $d/res); X+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)); fi
done
for a in $T/test-aars/*.aar; do (cd $T/test-classes && unzip -qo -p ../../$a classes.jar > ../t.jar && unzip -qo ../t.jar -x "META-INF/*"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${X[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cn87.lottery
P
