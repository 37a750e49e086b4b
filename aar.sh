# Unpacks the AARs' classes into target/classes; aapt makes R for the app and the AARs, and the resources apk.
set -e
a=target/aar
mkdir -p $a target/r
for f in "$@"; do
  d=$a/$(basename $f)
  unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d target/classes; done
  [ -d $d/res ] && s="$s -S $d/res"
  p=$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# for aapt v1
grep -rl '<id name=\|lStar' $a | xargs -r sed -i 's/<id name=/<item type="id" name=/;/lStar/d'
aapt package -fm --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $s -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${p#:} -J target/r -F target/res.apk
javac -nowarn -d target/classes $(find target/r -name *.java)
