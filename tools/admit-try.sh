#!/usr/bin/env bash
# Dev helper: compiles, puts every file with an error back into excluded-sources.txt, repeats
# until the build compiles. Prints the files it put back.
set -u
cd "$(dirname "$0")/.."
mkdir -p target
for i in $(seq 1 30); do
  mvn -B -q -o compile > target/admit-try.log 2>&1 && { echo "compiles after $i rounds"; exit 0; }
  bad=$(grep -oE '(file://)?[^ ]*target/src/main/[^: ]+\.(kt|java)' target/admit-try.log | sed -E 's|.*target/src/main/||' | sort -u)
  [ -z "$bad" ] && { echo "failed without file errors:"; grep -E 'ERROR|error' target/admit-try.log | head -20; exit 1; }
  echo "$bad" | tee -a target/admit-try.putback >> excluded-sources.txt
  sort -u excluded-sources.txt -o excluded-sources.txt
  echo "round $i: put back $(echo "$bad" | wc -l)"
done
