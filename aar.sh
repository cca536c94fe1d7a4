# Run by mvn: AAR jars -> target/(test-)classes; aapt v1 on app + AAR res -> target/r (R.java) + target/resources.ap_
set -e
shopt -s nullglob
cd target
rm -rf aar r; mkdir r
for l in $(grep -o '[a-z]*:/.*\.aar' aars); do
  d=aar/$((n+=1)); mkdir -p $d/res; unzip -qo ${l#*:} -d $d
  o=classes; [ ${l%%:*} = test ] && o=test-classes || S="$S -S $d/res"
  for j in $d/classes.jar $d/libs/*.jar; do unzip -qo $j -d $o; done
done
# aapt2-era syntax aapt v1 rejects
sed -i 's/<id /<item type="id" /g;s/<attr format="[^"]*" name="android:/<attr name="android:/g' aar/*/res/values*/*.xml
# R classes for every package whose R the AAR bytecode references (not our own: norvario/a705 has its R)
P=$(grep -raohP --exclude-dir=norvario '[a-z]\w*(/\w+)+(?=/R\$)' classes | sort -u | tr / . | paste -sd:)
A=../src/main/assets
aapt p -fm --auto-add-overlay --no-crunch -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $S $([ -d $A ] && echo -A $A) --extra-packages $P -J r -F resources.ap_
# drop aapt's MBs of javadoc: kotlinc/javac parse R.java faster
perl -0pi -e 's|/\*.*?\*/||gs' $(find r -name R.java)
