set -e
a=target/aar
mkdir -p $a target/r
for f in "$@"; do
  d=$a/${f##*/}
  unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d target/classes; done
  [ -d $d/res ] && s="$s -S $d/res"
  p=$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
grep -rl '<id name=\|lStar' $a | xargs -r sed -i 's/<id name=/<item type="id" name=/;/lStar/d'
aapt package -fm --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $s -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${p#:} -J target/r -F target/res.apk
javac -d target/classes $(find target/r -name *.java)
